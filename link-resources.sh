#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths, links the app's
# resources with theirs through Debian's aapt into R.java and a resource apk, and tells
# Robolectric where that apk and the manifest are.
set -euo pipefail
target=$PWD/target
work=$target/aar-unpacked
rm -rf "$work" "$target/aar-test-classes" && mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # $1: the AAR, $2: where its classes go
  local dir=$work/$(echo "${1#$target/aar/}" | tr / _)
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  # Only the app's own libraries (not the test AARs) are linked with its resources.
  if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}

for aar in $(find "$target/aar/main" -name '*.aar' | sort); do
  unpack "$aar" "$target/classes"
done
# Test-only AARs (androidx.test:monitor and the like) go to the test class path alone (surefire).
for aar in $(find "$target/aar/test" -name '*.aar' | sort); do
  [ -f "$target/aar/main/${aar#$target/aar/test/}" ] || unpack "$aar" "$target/aar-test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  -A src/main/assets \
  -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belviTix
EOF
