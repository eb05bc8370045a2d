#!/usr/bin/env bash
# Run by each module's build (generate-sources), in the module's folder, with the app's package:
# unpacks the classes of every AAR in target/aar into target/classes, links the app's and the AARs'
# resources with aapt (R.java for the app and each library package, and target/resources.ap_), and
# tells Robolectric where those resources are.
set -euo pipefail
app=$1
here=$(pwd)
mkdir -p target/classes target/generated-sources/r target/aar-x target/test-classes/com/android/tools
res=()
pkgs=()
for aar in target/aar/*.aar; do
  dir=target/aar-x/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$app" | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$here/target/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
