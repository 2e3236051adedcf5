#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, resources beside them), links the app's
# and the libraries' resources with Debian's aapt into R.java and a resource APK, and writes the
# test_config.properties that tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
remap() { java -cp "$t/plugins/asm.jar:$t/plugins/asm-commons.jar:$t/plugins/asm-tree.jar" "$base/build/Remap.java" "$@"; }
# SmartRefreshLayout's class files name android.support classes: point them at AndroidX.
support=(android/support/annotation/=androidx/annotation/
  android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout
  android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout
  android/support/v4/content/=androidx/core/content/
  android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
  android/support/v4/view/=androidx/core/view/
  android/support/v4/widget/=androidx/core/widget/
  android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView)
res_args=(-S "$base/src/main/res")
pkgs=()
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$t/aar/$n
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  case $n in refresh-layout-kernel-*) remap "$d/classes.jar" "$d/remapped.jar" "${support[@]}"; mv "$d/remapped.jar" "$d/classes.jar";; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-style values that Debian's aapt does not read
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$fw" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.ys.weather.watch.rain
PROPS
# R classes are compiled here, so that the compilers see them as classes like the libraries' own.
find "$t/generated-sources/r" -name '*.java' > "$t/r-sources.txt"
javac -nowarn -d "$t/classes" @"$t/r-sources.txt"
