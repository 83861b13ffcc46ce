#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), and compiles the app's resources with theirs through Debian's aapt:
# R.java for the app and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
base="${1:-.}"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$target/classes" || [ $? -eq 11 ]; }
    done
    # androidx (only the permission helper's run-time classes) would clash with the support library's attributes
    if [[ "$name" != androidx.* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.zenvavex.AiQiuMi
PROPS
