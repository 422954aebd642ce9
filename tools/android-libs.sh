#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/classes, their resources are linked with the app's by aapt into R.java and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/assets"
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"; done
  # the app's assets and every AAR's (e.g. threetenabp's time-zone data) go into one folder
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (API 29) refuses a format given again on a framework attribute inside a styleable
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
assets=(-A "$T/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
