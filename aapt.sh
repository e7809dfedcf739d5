#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after maven-dependency-plugin copied every AAR to target/aar/*.aar.
# Arguments: flavor, build type, web service URL, the excluded.sources list of pom.xml.
#  1. copies src/main/java to target/staged, less the excluded first-commit files (both compilers read it),
#     and stubs/ to target/staged-stubs, less stubs/server (the web service stand-in: test code);
#  2. unzips each AAR to target/aar/<groupId>.<artifactId>/, and its classes.jar (+ libs/*.jar) into target/classes;
#  3. aapt2 compiles src/main/res and every AAR's res, links them against the API-29 framework-res.apk into
#     target/resources.ap_ and writes R.java for the app and every library package (+ com.lokalise.sdk);
#  4. writes BuildConfig and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FLAVOR="${1:-pro}"; BUILD_TYPE="${2:-debug}"; WEB_SERVICE_URL="$3"; EXCLUDED="${4:-}"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/res-compiled"

# 1. staged sources
printf '%s\n' $EXCLUDED > "$T/excluded.txt"
rm -rf "$T/staged"
mkdir -p "$T/staged"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') \
  | { grep -vxF -f "$T/excluded.txt" || true; } | (cd src/main/java && xargs -r cp --parents -t "../../../$T/staged")

rm -rf "$T/staged-stubs"
cp -r stubs "$T/staged-stubs"
rm -rf "$T/staged-stubs/server"

# 2. AARs
res_args=()
pkgs=(com.lokalise.sdk)
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*.version' 'META-INF/MANIFEST.MF'; fi
    done
    rm -f "$T/res-compiled/$(basename "$d").zip"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z="$T/res-compiled/$(basename "$d").zip"
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    res_args+=(-R "$z")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# 3. app resources last: the last overlay wins
rm -f "$T/res-compiled/app.zip"
aapt2 compile --dir src/main/res -o "$T/res-compiled/app.zip"
res_args+=(-R "$T/res-compiled/app.zip")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# app attrs whose ids the code holds as numbers (app/crash/Styleables.java, app/ui/styleables/Styleables.java)
cat > "$T/stable-ids.txt" <<IDS
com.galmetia.network:attr/tintAttr0 = 0x7f040062
com.galmetia.network:attr/tintAttr1 = 0x7f040063
com.galmetia.network:attr/tintAttr2 = 0x7f040064
com.galmetia.network:attr/closeText = 0x7f0400ca
com.galmetia.network:attr/fontAttr0 = 0x7f040122
com.galmetia.network:attr/fontAttr1 = 0x7f040166
com.galmetia.network:attr/fontAttr2 = 0x7f040167
com.galmetia.network:attr/fontAttr3 = 0x7f040175
com.galmetia.network:attr/fontName = 0x7f040195
com.galmetia.network:attr/fontAttr5 = 0x7f040230
com.galmetia.network:attr/fontAttr6 = 0x7f040294
com.galmetia.network:attr/secondaryFont = 0x7f040295
com.galmetia.network:attr/secondaryFontSize = 0x7f040296
com.galmetia.network:attr/fontAttr9 = 0x7f0402c3
com.galmetia.network:attr/fontAttr10 = 0x7f0402e1
com.galmetia.network:attr/textViewAttr6 = 0x7f0402b7
com.galmetia.network:attr/textViewAttr7 = 0x7f04035d
com.galmetia.network:attr/textViewAttr8 = 0x7f04035e
com.galmetia.network:attr/textViewAttr9 = 0x7f04036e
IDS
aapt2 link --auto-add-overlay --no-version-vectors --stable-ids "$T/stable-ids.txt" \
  --manifest src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  --java "$T/generated-sources/r" -o "$T/resources.ap_"

# 4. BuildConfig and Robolectric's config
mkdir -p "$T/generated-sources/r/com/galmetia/network"
cat > "$T/generated-sources/r/com/galmetia/network/BuildConfig.java" <<JAVA
package com.galmetia.network;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.galmetia.network";
  public static final String BUILD_TYPE = "$BUILD_TYPE";
  public static final String FLAVOR = "$FLAVOR";
  public static final boolean DEBUG = "debug".equals(BUILD_TYPE);
  public static final String WEB_SERVICE_URL = "$WEB_SERVICE_URL";
}
JAVA
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galmetia.network
PROPS
