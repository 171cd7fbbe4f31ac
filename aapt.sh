#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the compile path
# (target/classes) and runs Debian's aapt over the app's and the libraries' resources:
# target/app.apk for Robolectric, and the R classes in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

res_args=()
packages=(asia.rea.android.apps.studioapp)
for aar in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read some aapt2-era XML: patch the unpacked copies.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
      -e 's|<attr (name="android:[^"]*") format="[^"]*"|<attr \1|g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -F "$T/app.apk" -J "$T/generated-sources/r" \
  --custom-package au.com.bratebex.locke --extra-packages "$extra"

# Test-only AARs (androidx.test, which Robolectric needs): their classes go on the test path.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$T/test-aar-classes.jar"
  unzip -q -o "$T/test-aar-classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
