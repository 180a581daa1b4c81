#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the AARs that maven-dependency-plugin
# copied to target/aars, builds the Zodiac_Sign database asset from its SQL, links the resources
# with Debian's aapt (R.java for the app and every library, and the resources apk) and writes the
# config that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
rm -rf $T/assets && mkdir -p $T/assets

packages=()
res=()
for aar in $T/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  # Maven puts no AAR on a class path: their classes go where javac, kotlinc and Robolectric look.
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt1 reads only the long form of id declarations.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

cp -r src/main/assets/. $T/assets/
python3 - <<'PY'
import sqlite3
db = sqlite3.connect("target/assets/Zodiac_Sign")
db.executescript(open("src/main/db/Zodiac_Sign.sql", encoding="utf-8").read())
db.commit()
db.close()
PY

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" --custom-package com.melvinex.horoscope \
  -A $T/assets -I $FRAMEWORK -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.melvinex.horoscope
PROPS
