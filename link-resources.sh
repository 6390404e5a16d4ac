#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aars, puts its classes in target/classes, and links the app's and the libraries'
# resources with Debian's aapt2 into target/resources.ap_ and the R classes, for Robolectric.
set -euo pipefail
t=target
rm -rf $t/aar $t/res $t/generated-sources/r
mkdir -p $t/aar $t/res $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
links=() pkgs=()
for aar in $t/aars/*.aar; do
  n=$(basename "$aar" .aar) && d=$t/aar/$n
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [[ -f $jar ]] && unzip -qo "$jar" -d $t/classes; done
  # core-splashscreen's values-v31 uses android:windowSplashScreen* attributes that API 29 lacks.
  [[ $n == core-splashscreen-* ]] && rm -rf "$d/res/values-v31"
  if [[ -d $d/res && -n $(ls "$d/res") ]]; then
    aapt2 compile --dir "$d/res" -o "$t/res/$n.zip"
    links+=(-R "$t/res/$n.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${links[@]}" -R $t/res/app.zip --java $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zalvania.simpin
END
