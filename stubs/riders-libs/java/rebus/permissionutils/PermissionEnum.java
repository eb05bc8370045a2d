// Stand-in for PermissionUtils' PermissionEnum (not served by any registry): the platform permissions
// the app checks, each named as in the manifest.
package rebus.permissionutils;

public enum PermissionEnum {
    ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,
    READ_CALENDAR, READ_CALL_LOG, READ_CONTACTS, READ_PHONE_STATE, READ_SMS, RECORD_AUDIO, CAMERA,
    CALL_PHONE;

    public String getPermission() {
        return "android.permission." + name();
    }
}
