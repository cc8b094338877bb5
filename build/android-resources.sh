#!/usr/bin/env bash
# Run by pom.xml before compiling: unpacks the support libraries' AARs (their classes onto the class
# paths), makes the dictionaries' assets from Debian's word lists, and runs Debian's aapt, which
# makes R and the resource APK that Robolectric loads.
set -euo pipefail
target=target
rm -rf "$target/aar" "$target/assets" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res=()
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    case "$(basename "$aar")" in
        androidx.test.*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done

# One file a word length, from 1 to biggestCharacterNumber: the word count, then one lower-case word
# a line; words with an apostrophe, a hyphen or a capital are left out.
dictionary() { # language, word list, values folder
    local biggest
    biggest=$(grep -o 'biggestCharacterNumber">[0-9]*' "src/main/res/$3/integers.xml" | grep -o '[0-9]*$')
    mkdir -p "$target/assets/$1"
    perl -CSD -ne '
        chomp; next if /[\x27-]/ || $_ ne lc; push @{$words{length()}}, $_;
        END { for $n (1..'"$biggest"') {
            open(my $f, ">:utf8", "'"$target/assets/$1"'/$n.txt") or die;
            my @list = @{$words{$n} || []}; print $f scalar(@list), "\n", map { "$_\n" } @list; } }' "$2"
}
dictionary en /usr/share/dict/american-english values
dictionary fr /usr/share/dict/french values-fr

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A "$target/assets" \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.v4:android.support.mediacompat:android.support.v7.recyclerview:android.support.transition:android.support.graphics.drawable:android.support.graphics.drawable.animated \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
