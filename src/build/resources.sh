#!/bin/bash
# Unpacks the AAR libraries (classes into target/classes, resources beside them) and runs Debian's
# aapt once over the app's and the libraries' resources: R for app.EvroTra and for each library
# package, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/../.."
out=target/aar
gen=target/generated-sources/r
mkdir -p "$gen" target/classes
res_args=()
packages=()
for aar in "$out"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
