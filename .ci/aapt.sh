#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Unpacks the AARs that
# maven-dependency-plugin copied in `initialize`, puts their classes on the class
# path and runs Debian's aapt (v1) to make R classes and target/aapt/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."

T=target
MAIN_AARS=$T/aar/main      # compile/runtime AARs
ALL_AARS=$T/aar/test       # every AAR (test scope includes the main ones)
UNPACKED=$T/aar/unpacked
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml

[ -f "$MANIFEST" ] || { echo "aapt.sh: $MANIFEST is missing" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aapt.sh: aapt not installed (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$UNPACKED" "$GEN" "$T/aapt"
mkdir -p "$UNPACKED" "$GEN" "$T/aapt" "$T/classes" "$T/test-classes"

# unpack AAR $1 and extract its classes into directory $2
unpack() {
  local aar=$1 dest=$2 dir
  dir=$UNPACKED/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest"
  done
}

for aar in "$MAIN_AARS"/*.aar; do
  unpack "$aar" "$T/classes"
done
for aar in "$ALL_AARS"/*.aar; do
  [ -f "$MAIN_AARS/$(basename "$aar")" ] && continue   # test-only AARs
  unpack "$aar" "$T/test-classes"
done

# Resource dirs: the app's first (it overrides), then libraries, higher-level ones
# first (material overrides appcompat, appcompat overrides the rest).
res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
packages=()
ordered=$( (ls -d "$UNPACKED"/com.google.android.material.* "$UNPACKED"/androidx.appcompat.* 2>/dev/null; ls -d "$UNPACKED"/*) | awk '!seen[$0]++')
for dir in $ordered; do
  [ -f "$MAIN_AARS/$(basename "$dir").aar" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$T/aapt/resources.ap_"
echo "aapt.sh: R classes for the app and $extra"
