#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR dependencies' classes into the class folders and
# makes R and the resource apk (read by Robolectric) with Debian's aapt.
set -euo pipefail
target="$1"
res_args=()
packages=()
for scope in main test; do
  classes="$target/classes"
  [ "$scope" = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target"/aar/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 1 does not know the <id name=…/> element of newer AARs.
      find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p "$target/generated-sources/aapt"
extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$target/generated-sources/aapt" "${extra[@]}" \
  -F "$target/spades-resources.ap_"
