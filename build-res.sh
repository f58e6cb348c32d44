#!/bin/bash
# Run by exec-maven-plugin in generate-sources. Input: target/aar/*.aar (maven-dependency-plugin copy-dependencies).
# Unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes so kotlinc, javac and surefire see them,
# then runs aapt v1 to write R.java for the app, com.tapteam.vpnway and every library package, and the resource apk
# that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes
S=(); P=(com.tapteam.vpnway)
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  # a library needs its own R class if its R.txt is non-empty (its classes reference <pkg>.R at run time)
  if [ -s "$d/R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# aapt v1 does not know the short <id name="x"/> form used by newer AARs (lifecycle 2.3, savedstate 1.1)
{ grep -rlZ '<id ' $T/aar-x/*/res 2>/dev/null || true; } | xargs -0r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I $FW -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -F $T/resources.ap_
