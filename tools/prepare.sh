#!/bin/bash
# Run by Maven before compiling: unzips the AARs, has aapt make R and the resources Robolectric loads,
# and makes the Kotlin Android Extensions plugin load in kotlin-maven-plugin's compiler.
set -e
T=target; A=$T/aars; res=(); pkgs=()
for f in $A/main/*.aar $A/test/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
for d in $A/main/*/; do
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'; fi
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  if [ -s $d/R.txt ]; then pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
# AARs only the tests use go onto the test class path
for d in $A/test/*/; do unzip -qo $d/classes.jar -d $T/test-classes -x 'META-INF/*'; done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets --auto-add-overlay --extra-packages $(IFS=:; echo "${pkgs[*]}") \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.quaralia.tomacoruntpresedinte
END
java tools/PatchJar.java $A/kae.jar $A/kae-patched.jar
