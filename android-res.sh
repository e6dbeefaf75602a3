#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/*.aar.
# 1) explode each AAR to target/aar/<name>/; its classes.jar (+ libs/*.jar) -> target/classes, so javac and surefire see them
# 2) aapt: R.java for the app + every library package, and target/resources.ap_
# 3) com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
APP_PKG=com.obnera.app
T=target; AAR=$T/aar; GEN=$T/generated-sources/r
mkdir -p $T/classes $GEN $T/test-classes/com/android/tools

for a in $AAR/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] && continue
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
done

# app res first (it wins), then every AAR that ships res/
S=(-S src/main/res); PKGS=()
for d in $AAR/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)   # assets go into the .ap_; Robolectric reads them there
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${S[@]}" "${A[@]}" \
  --extra-packages "$EXTRA" \
  -J $GEN -F $T/resources.ap_

P=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$P/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
