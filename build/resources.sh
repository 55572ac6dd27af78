#!/usr/bin/env bash
# Unpacks the AARs into target/classes, makes R and the resources apk with Debian's aapt, and
# writes the config Robolectric reads to find them. Run by Maven at generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/aar-res $t/generated-sources/r
mkdir -p $t/aar-x $t/aar-res $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/assets
res=() pkgs=()
for aar in $t/aar/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -qo "$aar" -d $t/aar-x/$n
  [ -f $t/aar-x/$n/classes.jar ] && unzip -qo $t/aar-x/$n/classes.jar -d $t/classes
  for j in $t/aar-x/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-x/$n/AndroidManifest.xml | head -1)")
  if [ -d $t/aar-x/$n/res ] && [ -n "$(ls -A $t/aar-x/$n/res)" ]; then
    cp -r $t/aar-x/$n/res $t/aar-res/$n
    find $t/aar-res/$n -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find $t/aar-res/$n -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S $t/aar-res/$n)
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.braroto.moversandpackers$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=com.braroto.moversandpackers
CFG
