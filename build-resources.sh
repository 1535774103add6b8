#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to target/aar:
# unpacks each AAR, puts its classes on the class path (androidx.test's on the test class path
# only), and makes R and the resource package with Debian's aapt, for the app and for each
# support library that has an R.txt. Last it writes the file through which Robolectric finds
# the manifest and the resources.
set -e
cd target
res=(-S ../src/main/res) packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in aar/androidx.test.*) classes=test-classes;; *) classes=classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ "$classes" = classes ] || continue
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(realpath ../src/main/AndroidManifest.xml)
android_resource_apk=$PWD/resources.ap_
android_custom_package=p.android.companydatatracker
END
