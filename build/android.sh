#!/usr/bin/env bash
# Part of the Maven build (pom.xml runs it before kotlinc): puts each AAR's classes into target/classes
# and links all the libraries' resources with Debian's aapt into target/resources.ap_ and their R classes,
# which Robolectric loads in its default resource mode.
set -eu
t=target
rm -rf $t/classes $t/aar $t/kapt-classes $t/generated-sources
mkdir -p $t/classes $t/aar $t/generated-sources/r
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi; done
  if [ -d "$d/res" ]; then
    # aapt 10 knows neither android:lStar nor the <id name="x"/> shorthand.
    grep -rl 'android:lStar' "$d/res" | xargs -r sed -i '/android:lStar/d'
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
