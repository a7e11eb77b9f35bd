#!/usr/bin/env bash
# Makes R and the binary resources with Debian's aapt from src/main/res and the unpacked AARs, puts
# the AARs' classes on the class path (target/classes) and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for a in $T/aar/*.aar; do
  [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"
done
for d in $T/aar/*/; do
  n=$(basename "$d")
  # classes of every AAR (the support library's too: SmartRefreshLayout is built against it)
  if [ ! -e "$d/.unzipped" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' >/dev/null; done
    touch "$d/.unzipped"
  fi
  case "$n" in *-28.0.0|monitor-*) continue ;; esac   # support res clash with AndroidX; monitor is test-only
  [ -d "$d/res" ] || continue
  # aapt v1 can't read <id name="x"/>
  find "$d/res" -name 'values*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  # nor android:lStar (API 31; androidx.core 1.9.0 needs core's ContextCompat.registerReceiver)
  find "$d/res" -name 'values*.xml' -exec sed -i 's|<attr name="android:lStar"/>||g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I $FW --extra-packages "$extra" -F $T/resources.ap_
# the R field of the dropped android:lStar: the library's own lStar, which is all API 29 can hold
for r in $(grep -rl 'ColorStateListItem_lStar' $T/generated-sources/r); do
  grep -q 'ColorStateListItem_android_lStar' "$r" ||
    sed -i 's|\(public static \(final \)\?int ColorStateListItem_lStar\)\( = [0-9]*;\)|\1\3\n        public static final int ColorStateListItem_android_lStar\3|' "$r"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.privevel.jiankangpinpin
P
