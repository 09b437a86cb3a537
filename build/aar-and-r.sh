#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes), takes out its res/ and manifest,
# and makes R with Debian's aapt from src/main/res and the AARs' res. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() pkgs=()
while IFS= read -r aar; do
  name=$(echo "${aar#$T/aar/}" | tr '/' '_')
  out=$T/aar-res/$name
  if [[ ! -f $out/.done ]]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    [[ -f $out/classes.jar ]] && { unzip -qqo "$out/classes.jar" -d $T/classes -x "META-INF/*" || [[ $? == 11 ]]; }
    for j in "$out"/libs/*.jar; do [[ -f $j ]] && { unzip -qqo "$j" -d $T/classes -x "META-INF/*" || [[ $? == 11 ]]; }; done
    touch "$out/.done"
  fi
  # androidx.core is here only for flexbox's classes; its attrs clash with support-compat's.
  [[ -d $out/res && $name != androidx_core_core_* ]] && res_args+=(-S "$out/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [[ -n $p ]] && pkgs+=("$p")
done < <(find $T/aar -name '*.aar' | sort)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=net.drarorel.okms_hz
PROPS
