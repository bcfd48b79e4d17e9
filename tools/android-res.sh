#!/usr/bin/env bash
# Android build step that Maven has no plugin for: unpacks the AAR libraries' classes into
# android-libs/target/classes and links every res/ (the app's and the AARs') with Debian's aapt into the R
# classes and the resource apk that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=android-libs/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $out/classes/com/android/tools $out/generated-sources/r
res=(-S src/main/res)
pkgs=(com.brameria.dev.library com.brameria.dev.advertise)
for aar in $out/aar-files/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)/
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" -x 'jni/*' 'assets/*' 'proguard.txt' 2>/dev/null || true
    # aapt v1 reads ids declared as <item type="id">, not the newer <id> tag.
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d $out/classes
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # An R class is made only for a library whose classes read it.
    refs=$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\\$" || true)
    if [ "$refs" -gt 0 ]; then pkgs+=("$pkg"); fi
  fi
  for jar in "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework "${res[@]}" \
  -A src/main/assets -J $out/generated-sources/r -F $out/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/$out/resources.ap_
android_custom_package=com.brameria.dev.ttdownloader
PROPS
