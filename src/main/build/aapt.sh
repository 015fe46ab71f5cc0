#!/usr/bin/env bash
# Unpacks the AARs that Maven copied out, puts their classes on the class path, and makes R (for the app
# and every library with resources) and the resource APK that Robolectric reads, with Debian's aapt.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/test-classes"
rm -rf "$t/generated-sources/r" "$t/aar/unpacked"; mkdir -p "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    for a in $(find "$t/aar/$scope" -name '*.aar' 2>/dev/null | sort); do
        d="$t/aar/unpacked/${a#$t/aar/}"
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        out="$t/classes"; [ "$scope" = test ] && out="$t/test-classes"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$out"
        done
        [ "$scope" = main ] || continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    done
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/app.apk"
