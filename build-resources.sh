#!/usr/bin/env bash
# Called by pom.xml at generate-sources, in target/: unpacks the AARs that Maven copied into
# aar/main and aar/test, puts their classes on the class paths, makes R.java and the resource APK
# with Debian's aapt, and tells Robolectric where the app's manifest and resources are.
# Arguments: the project directory and framework-res.apk.
set -e
base=$1
framework=$2
mkdir -p classes test-classes/com/android/tools generated-sources/r
for a in aar/main/*.aar aar/test/*.aar; do
  rm -rf "${a%.aar}"
  unzip -qo "$a" -d "${a%.aar}"
done
res=()
pkgs=()
for d in aar/main/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/> in values files
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for d in aar/test/*/; do
  unzip -qo "$d/classes.jar" -d test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.eltavel.fitup\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
