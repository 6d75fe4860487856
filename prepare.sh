#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths and
# links the app's resources with theirs through aapt, so that R and the resource apk that
# Robolectric reads exist. Called by Maven in generate-sources; $1 is framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res_dirs=()
packages=()
for scope in main test; do
  classes=target/classes
  [ "$scope" = test ] && classes=target/test-classes
  for aar in target/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ "$scope" = main ]; then
      [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_dirs+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$extra"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.org.routemadeeasy
PROPS
