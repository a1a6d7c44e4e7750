#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support library AARs that maven-dependency-plugin
# copied, puts their classes on the compile and test class paths, and links the app's resources
# with Debian's aapt into R.java and a resource apk, which Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
res=()
pkgs=()
unpack() { # unpack <aar dir> <classes dir>
    for aar in "$1"/*.aar; do
        local d=${aar%.aar}
        rm -rf "$d"
        python3 -m zipfile -e "$aar" "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$2"
        done
        if [ "$2" = $T/classes ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
        fi
    done
}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zallatix.photoedit
PROPS
