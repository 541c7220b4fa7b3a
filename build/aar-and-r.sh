#!/bin/bash
# Build step of an Android module (called by maven-antrun at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar-files/<scope>/,
# puts their classes on the class path (test-scope ones on the test class path),
# makes R with aapt for the module's package, every AAR package and the extra R packages,
# and writes the file through which Robolectric finds the manifest and resources.
# Usage: aar-and-r.sh <module dir> <extra R packages, ':'-separated> <framework-res.apk>
set -euo pipefail
mod=$1; extra=$2; framework=$3
t=$mod/target
res_dirs=(); packages=()
for aar in "$t"/aar-files/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")"); name=$(basename "$aar" .aar); dir=$t/aar/$name
  dest=$t/classes; [ "$scope" = test ] && dest=$t/test-classes
  if [ ! -e "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir" "$dest"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qqo "$jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]   # 11: the jar has no META-INF
    done
    touch "$dir/.unpacked"
  fi
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ -f "$mod/src/main/AndroidManifest.xml" ] || exit 0   # no resources of its own (stubs)
all=$(IFS=:; echo "${packages[*]:-}")
[ -n "$extra" ] && all=${all:+$all:}$extra
assets=(); [ -d "$mod/src/main/assets" ] && assets=(-A "$mod/src/main/assets")
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$mod/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$mod/src/main/res" "${res_dirs[@]}" "${assets[@]}" -J "$t/generated-sources/r" \
  ${all:+--extra-packages "$all"} -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$mod/src/main/AndroidManifest.xml")
android_resource_apk=$(realpath "$t/resources.ap_")
android_custom_package=com.zaltetia.campus
PROPS
