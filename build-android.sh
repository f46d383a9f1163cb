#!/usr/bin/env bash
# Unpacks the AAR and apklib libraries that Maven copied to target/aar, puts their classes on the
# class path, makes R with Debian's aapt and writes Robolectric's test_config.properties.
# Run by the antrun step of pom.xml from target/, with the project's folder as $1.
set -euo pipefail
base=$1
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res=() packages=com.privelio.common
for f in aar/*; do
    name=$(basename "$f"); dir=aar-x/${name%.*}
    mkdir -p "$dir" && unzip -qo "$f" -d "$dir"
    # the test libraries Robolectric brings go beside the tests, the app's libraries beside the app
    case $name in androidx.*) out=test-classes ;; *) out=classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip answers 11 for a jar that holds nothing but META-INF
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ "$out" = classes ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
    -J generated-sources/r -F resources.ap_ --custom-package com.privelio.aunt --extra-packages "$packages"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.privelio.aunt
PROPS
