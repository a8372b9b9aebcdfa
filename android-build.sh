#!/usr/bin/env bash
# Android resource step of the Maven build (called by maven-antrun-plugin).
#   main: unpacks the AARs that maven-dependency-plugin copied to target/aar/main, puts their
#         classes into target/classes, and runs Debian's aapt over src/main/res with the AARs'
#         res as overlays: R.java for the app, the SDK packages and every AAR package that has
#         resources, plus the resource APK that Robolectric loads.
#   test: unpacks Robolectric's test AARs into target/test-classes and writes
#         com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 aar dir, $2 classes destination
    for aar in "$1"/*.aar; do
        local x="$T/aar-x/$(basename "$aar" .aar)"
        rm -rf "$x" && mkdir -p "$x" "$2"
        unzip -qo "$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' >/dev/null; fi
        done
    done
}

if [ "$1" = main ]; then
    unpack "$T/aar/main" "$T/classes"
    overlays=()
    packages=com.calvario.sdk.ui:com.calvario.sdk.hybridengine:com.calvario.sdk.picture
    for x in "$T"/aar-x/*; do
        [ -s "$x/R.txt" ] || continue
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"
        if [ -d "$x/res" ]; then
            # Debian's aapt 1 does not read <id name="x"/> in value files.
            find "$x/res" -path '*/values*' -name '*.xml' -exec \
                sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            overlays+=(-S "$x/res")
        fi
    done
    rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
        -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$packages" \
        -F "$T/resources.ap_"
else
    unpack "$T/aar/test" "$T/test-classes"
    mkdir -p "$T/test-classes/com/android/tools"
    cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calvario.teach
EOF
fi
