#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied into
# target/aar, puts their classes into target/classes, mends their res for Debian's aapt 10, then
# links the app's and the libraries' resources in one aapt run: R for the app and each library
# package into target/generated-sources/r, the resources package into target/resources.ap_, and
# tells Robolectric where that package lies.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_dirs=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e '
        s/<id name=/<item type="id" name=/g;
        s{(<attr\b[^>]*>)}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a}ge;' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
done

for aar in "$target"/aar/test/*.aar; do
    unzip -q -o "$aar" -d "${aar%.aar}"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"

echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
