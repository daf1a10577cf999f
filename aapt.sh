#!/usr/bin/env bash
# Maven's aapt step: unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go
# into target/classes), compiles the app's resources and assets with theirs into target/flashlight.apk and
# writes one R.java for the app's packages and each library's, then tells Robolectric where the apk is.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
res_dirs=(-S src/main/res)
packages=com.example.tung.flashlight
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/flashlight.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/flashlight.apk
android_custom_package=com.flashlightsuper.tung.flashlight
EOF
