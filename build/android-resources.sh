#!/bin/sh
# Android build steps Maven lacks (run in generate-sources): unpack the AARs that
# maven-dependency-plugin copied to target/aar, put their classes on the class path,
# link all resources with Debian's aapt into R classes and target/resources.ap_,
# and tell Robolectric where the merged resources are.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-unpacked"
res_args=""
packages="in.selriren.base:com.selriren.content.classic"
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # androidx.core 1.9.0 names android:lStar (API 31); the API 29 framework lacks it.
        find "$dir/res" -name 'values*.xml' -exec sed -i '/android:lStar/d' {} + 2>/dev/null || true
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args="$res_args -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res_args \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$packages"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_custom_package=com.selriren.rrvinodsacademy
PROPS
