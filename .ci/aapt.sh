#!/bin/sh
# Unpacks the support library AARs (classes into target/classes, res beside them)
# and runs aapt over the app's and the AARs' resources: makes R and target/resources.ap_.
set -e
FRAMEWORK="$1"
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r
RES=""
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      (cd $T/classes && unzip -q -o "../aar-res/$name/classes.jar" -x 'META-INF/*')
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES="$RES -S $dir/res"; fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $RES -I "$FRAMEWORK" $ASSETS -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.graphics.drawable
