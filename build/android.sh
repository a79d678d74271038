#!/usr/bin/env bash
# Build step between Maven's dependency copy and javac (pom.xml runs it in generate-sources).
# Maven puts no AAR on a class path, so this unpacks each AAR that it copied to target/aar, puts
# its classes in target/classes, and makes R and the resource package (target/app.ap_) with
# Debian's aapt from the app's resources and the AARs' ones. Robolectric reads that package
# through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
# The OneSignal stand-in (stubs/java) has no resources of its own; the app reads
# com.onesignal.R.id.text, so that package gets an R too.
packages+=(com.onesignal)
for aar in $t/aar-test/*.aar; do
    unzip -q -o "$aar" classes.jar -d $t/aar-test/monitor
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.weldalin.paras
END
