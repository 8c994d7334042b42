#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), from the project root.
# 1. Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes
#    (classes.jar, libs/*.jar) go to target/classes (test AARs: target/test-classes).
# 2. Compiles every AAR's res/ and the app's src/main/res with aapt2, links them against Debian's
#    framework-res.apk with the ids of build/stable-ids/*.txt, and writes the R classes of the app,
#    of every AAR and of the other packages that the code names into target/generated-sources/r.
#    (target/ stands for the build folder, the script's argument.) They are compiled here into
#    target/classes, since the first commit's hand R tables share their file names.
# 3. Writes com/android/tools/test_config.properties, so that Robolectric loads the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}   # the build folder (Maven's project.build.directory)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAPT2=${AAPT2:-aapt2}
command -v "$AAPT2" >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "resources.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2
  exit 1
}
mkdir -p $T/aar/x $T/aar/flat $T/classes $T/test-classes $T/generated-sources/r

# Packages whose R the code names besides the app's and the AARs' own
EXTRA=(com.tg.brick com.ralredor.analytics com.ralredor.tvlive.ad com.ralredor.tvlive.operate
       com.ralredor.tvlive.lib_core com.ralredor.lib_common com.welrazo.lib_base com.welrazo.lib_http
       com.belbelio.md.modules.monitor butterknife com.igexin.hwp com.songsenior.verifyedittext
       com.http.lib_thirdsdk com.lansario.lib.remotecontrol com.bytedance.sdk.openadsdk com.kwad.sdk
       com.pelvavik.fusionsdk com.yalantis.ucrop)
LIBS=()
unpack() { # $1 = aar, $2 = classes dir
  local aar=$1 name dir
  name=$(basename "$aar" .aar); dir=$T/aar/x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -f $T/aar/flat/"$name".zip
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA+=("$pkg")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/aar/flat/"$name".zip ] || "$AAPT2" compile --dir "$dir/res" -o $T/aar/flat/"$name".zip
    LIBS+=(-R $T/aar/flat/"$name".zip)
  fi
}
for aar in $T/aar/main/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done

APP=()
if [ -d src/main/res ]; then
  rm -f $T/aar/flat/app.zip
  "$AAPT2" compile --dir src/main/res -o $T/aar/flat/app.zip
  APP=(-R $T/aar/flat/app.zip)
fi
cat build/stable-ids/*.txt > $T/stable-ids.txt
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
PKGS=$(printf '%s\n' "${EXTRA[@]}" | grep -vx com.ralredor.tvlive | sort -u | paste -sd:)
"$AAPT2" link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$PKGS" --stable-ids $T/stable-ids.txt \
  "${LIBS[@]}" "${APP[@]}" "${ASSETS[@]}" -o $T/resources.ap_

javac -nowarn -encoding UTF-8 --release 17 -d $T/classes $(find $T/generated-sources/r -name '*.java')

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.ralredor.tvlive
EOF
