#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and links the app's and the AARs' resources with Debian's aapt into R.java
# and target/aapt/resources.ap_ (which Robolectric reads, assets included).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r $T/aapt
RES=() PKGS=com.obdelin.lib_base
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects <id name=".."/> and format=".." on android: attrs in some AARs
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/aapt/resources.ap_
