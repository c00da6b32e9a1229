#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, makes R with Debian's aapt, and writes Robolectric's test config.
# Run by Maven (generate-sources) from the project root; $1 is the android-all jar.
set -euo pipefail
T=target
mkdir -p $T/aar-classes $T/aar-res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
packages=
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d $T/aar-classes 2>/dev/null
    done
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
  packages="${packages:+$packages:}$pkg"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
cp -r $T/aar-classes/. $T/classes/
for aar in $T/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qqo $T/test-aar.jar -x 'META-INF/*' -d $T/test-classes 2>/dev/null
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$packages" -F $T/resources.ap_
if [ ! -f $T/android-all-kt.jar ]; then
  cp "$1" $T/android-all-kt.jar
  zip -qd $T/android-all-kt.jar 'META-INF/*.kotlin_module' || true
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ixnozo.org.evaluationsystem
CFG
