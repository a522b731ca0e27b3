#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and runs Debian's aapt over the
# app's and the AARs' resources: R.java for every package, and the resource apk Robolectric loads.
# Args: the build directory (target/) and the folder for the generated R sources.
set -euo pipefail
target=$1; gen=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res_args=(); packages=com.veltelor.framework
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    # aapt v1 does not know aapt2's <id name="x"/> in values.
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
  fi
  # Test-only AARs (Robolectric's) go to the test class path, the rest to the main one.
  if [ -f "$target/aars/main/$name.aar" ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
  for jar in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
  done
  [ -f "$target/aars/main/$name.aar" ] || continue
  [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && res_args+=(-S "$out/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
