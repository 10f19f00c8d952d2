#!/usr/bin/env bash
# Build step (run by pom.xml at generate-sources): puts the classes of the AAR dependencies
# on the class path, generates the R classes with Debian's aapt and packs the resource APK
# that Robolectric loads. Argument: the Maven build directory.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# packages whose code writes R.x.y: each gets the generated R
extra_packages=com.bytedance.eark.helper:com.bytedance.flutter.vessel:com.bytedance.flutter.vessel.impl:com.ss.ttm.port:com.bytedance.android.service.manager:com.bytedance.share_ui:com.bytedance.ug.sdk.share:com.bytedance.share_dingding:com.bytedance.share_channel_feishu:com.bytedance.share_channel_toutiao:com.bytedance.share_qq

# a changed set of AARs starts the unpacked classes afresh
stamp=$(ls "$target"/aars)
if [ "$stamp" != "$(cat "$target/aar/stamp" 2>/dev/null)" ]; then
  rm -rf "$target/aar" "$target/classes"
fi
mkdir -p "$target/classes" "$target/aar"
aar_res=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -o -q "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -o -q "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    # aapt reads no <id> tag: write it in the older <item type="id"> form
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  # each library with resources gets its R, as the Android build gives it
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aar_res+=(-S "$dir/res")
    extra_packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
echo "$stamp" > "$target/aar/stamp"

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${aar_res[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra_packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bytedance.eark.helper
PROPS
