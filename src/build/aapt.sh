#!/usr/bin/env bash
# Build step for the AARs that dependency:copy-dependencies put in target/aars and target/test-aars:
# unpacks their classes into target/classes and target/test-classes, and has Debian's aapt compile the
# app's and the main AARs' resources into target/resources.ap_ and write the R sources into
# target/generated-sources/r.
set -euo pipefail
res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
for aar in target/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > target/test-aar.jar
    unzip -qo target/test-aar.jar -d target/test-classes -x 'META-INF/*'
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
