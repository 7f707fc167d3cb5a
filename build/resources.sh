#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and runs aapt over the app's and the AARs' resources:
# R goes to <build dir>/generated-sources/r, the resource table to <build dir>/resources.ap_ (Robolectric reads it).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf $t/aar-x && mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar); d=$t/aar-x/$name
  unzip -q -o "$aar" -d "$d"
  case $name in monitor|espresso-idling-resource) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$(cd $t && pwd)/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
