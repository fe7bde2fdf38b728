#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and runs Debian's aapt to make R and the
# binary resources that Robolectric loads. Called by the pom in generate-sources.
set -euo pipefail
T=${1:-target}
rm -rf $T/aar $T/generated-sources/aapt && mkdir -p $T/aar $T/classes $T/test-classes $T/android $T/generated-sources/aapt
res=()
for a in $(find $T/aars -name '*.aar' | sort); do
  d=$T/aar/${a#$T/aars/}; d=${d%.aar}
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  case "$a" in */androidx/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -J $T/generated-sources/aapt -F $T/android/resources.ap_
find $T/generated-sources/aapt -name Manifest.java -delete
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(realpath $T/android/resources.ap_)
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.student.ijiaxiao_student
P
