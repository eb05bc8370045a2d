/* Native key of com.sollano.jni.Verify: the MD5 hex of imei + timestamp, computed by the app's own
 * com.sollano.utils.digest.Digest.md5Hex. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_sollano_jni_Verify_headerRequestKey(JNIEnv *env, jobject self, jobject context, jstring imei, jstring timestamp)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject data = (*env)->CallObjectMethod(env, imei, concat, timestamp);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass digestClass = (*env)->FindClass(env, "com/sollano/utils/digest/Digest");
    if (digestClass == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, digestClass, "<init>", "()V");
    jmethodID md5Hex = (*env)->GetMethodID(env, digestClass, "md5Hex", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject digest = (*env)->NewObject(env, digestClass, init);
    if (digest == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, digest, md5Hex, data);
}
