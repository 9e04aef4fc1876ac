#!/usr/bin/env bash
# Android build step that Maven has no plug-in for: unpacks the AARs that pom.xml copied into
# target/aars (classes into target/classes, androidx.test's into target/test-aar-classes), then
# builds R for the app, its in-tree helper packages and every AAR package with Debian's aapt,
# linked against Debian's framework-res.apk (aapt can't read android-all).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work="$target/aar-unpacked"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$work"

packages=(com.seltavo.nfc_sdk_helper com.seltavo.ocr_sdk_helper com.seltavo.payment_sdk_helper com.seltavo.digitalidentity_sdk_helper com.seltavo.video_sdk_helper)
res=(-S "$base/src/main/res")
unpack() { # $1 aar, $2 where its classes go
  local dir="$work/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ] || [ "$1" -nt "$dir/.done" ] || [ ! -f "$2/.unpacked-$(basename "$1")" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    touch "$dir/.done" "$2/.unpacked-$(basename "$1")"
  fi
  if [ "$2" = "$target/classes" ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  return 0
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$target/test-aar-classes"; done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" ${assets[@]+"${assets[@]}"} --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
