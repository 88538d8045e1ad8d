#!/bin/bash
# Unpacks the AARs that Maven copied to $1/aar, puts their classes on the class path ($1/classes)
# and links src/main/res with their res through Debian's aapt: R.java for each package, and the
# resource APK ($1/resources.ap_) that Robolectric loads.
set -e
t=$1; res=""; pkgs=""
mkdir -p "$t/classes" "$t/generated-sources/r"
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
  --extra-packages "${pkgs#:}" -F "$t/resources.ap_"
