#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar (and target/aar-test) on the class path, merges their
# assets with the app's and makes R and the resource apk with Debian's aapt.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
W=$T/android
rm -rf "$W/aar" "$W/assets"
mkdir -p "$W/aar" "$W/assets" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
[ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$W/assets/"
res=(-S "$ROOT/src/main/res")
[ -d "$ROOT/stubs/res" ] && res+=(-S "$ROOT/stubs/res")
pkgs=co.ronash.pushe
unpack() { # aar, classes folder
  local d=$W/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]; } # 11: empty jar
  done
  # androidx.core's attrs clash with support-compat's, which has the same resources
  [ -d "$d/res" ] && [[ $d != */androidx.core.core-* ]] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$W/assets/"
  local p
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  return 0
}
for a in "$T"/aar/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$W/assets" --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$W/resources.apk"
