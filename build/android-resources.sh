#!/usr/bin/env bash
# Called by Maven (generate-sources): puts every AAR's classes on the class path, links the app's
# res/ with the AARs' res/ against Debian's framework-res.apk, writes R for the app and for each
# library package, and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -x "$AAPT2" ] || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
OUT=target/android
GEN=target/generated-sources/r
rm -rf "$OUT/unpacked" "$OUT/flat" "$GEN"
mkdir -p "$OUT/unpacked" "$OUT/flat" "$OUT/assets" "$GEN" target/classes
links=()
packages=()
for aar in "$OUT"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$OUT/flat/$name.zip"
    links+=(-R "$OUT/flat/$name.zip")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
"$AAPT2" compile --dir src/main/res -o "$OUT/flat/app.zip"
"$AAPT2" link -o "$OUT/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  "${links[@]}" -R "$OUT/flat/app.zip" --java "$GEN"

# Each library's R extends the app's R class by class, so library code finds the same ids.
APP_R="$GEN/com/branetia/hospital/R.java"
sed -i 's/public static final class/public static class/' "$APP_R"
types=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = com.branetia.hospital ] && continue
  dir="$GEN/${pkg//.//}"
  mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static class $t extends com.branetia.hospital.R.$t {}"; done
    echo "}"
  } > "$dir/R.java"
done

mkdir -p "$OUT/test-config/com/android/tools"
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$OUT/assets
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=com.branetia.hospital
EOF
