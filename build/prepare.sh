#!/bin/sh
# Takes the AARs that Maven copied into target/aars and target/test-aars, puts their classes
# on the class paths, and runs aapt over the app's and the libraries' resources so that R is
# generated for the app, its resource packages and every library; Robolectric reads the
# resulting resource APK through test_config.properties.
set -e
T=target
PACKAGES="cn.com.app.base.res:cn.com.app.lib.res:cn.com.app.lib.core:cn.com.common.lib.res"
RES=""
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=$T/classes
  [ -f "$T/aars/$name.aar" ] || out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
  PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] && RES="$RES -S $dir/res"
done
# aapt 1 refuses an attr whose enum or flag values are defined twice (support-compat and
# androidx.core): the androidx copies become plain references to the first definition.
V=$T/aar/androidx.core.core/res/values/values.xml
[ -f "$V" ] && perl -0pi -e 's/<attr (?:format="[^"]*" )?name="([^"]*)"(?: format="[^"]*")?>.*?<\/attr>/<attr name="$1"\/>/gs' "$V"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $RES \
  --extra-packages "$PACKAGES" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.evrinor.web
PROPS
