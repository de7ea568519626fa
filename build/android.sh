#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run from the pom (generate-sources): puts each AAR's
# classes.jar into the class output, makes the AARs' R classes from their R.txt, compiles
# src/main/res with Debian's aapt into R classes and a resource package, and tells Robolectric where
# that package and the manifest are. Alipay's R (its R.txt holds no ids) comes from aapt, over the
# one made from R.txt: its strings are in src/main/res/values/strings_outside.xml.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# R.txt lines ("int id foo 0x7f0a0001", "int[] styleable Bar { ... }") -> package's R.java
r_from_txt() { # $1 package, $2 R.txt
  local dir=$gen/${1//.//}
  mkdir -p "$dir"
  # Newer AARs leave ids at 0x0 (the app build numbers them); View tags need real ones, so each
  # such id gets one from a hash of its name, the same in every AAR, in a type no resource uses.
  awk -v pkg="$1" '
    BEGIN { for (i = 33; i < 127; i++) ord[sprintf("%c", i)] = i }
    { type = $2; name = $3; value = $4; for (i = 5; i <= NF; i++) value = value " " $i
      if (type == "id" && value == "0x0") { h = 0; for (i = 1; i <= length(name); i++) h = (h * 31 + ord[substr(name, i, 1)]) % 65521
        value = sprintf("0x%x", 2147352576 + h) }
      gsub(/[{}]/, "", value); if ($1 == "int[]") value = "{" value "}"
      if (!(type in seen)) { seen[type] = 1; order[++n] = type }
      body[type] = body[type] "        public static " $1 " " name " = " (($1 == "int[]") ? "new int[]" : "") value ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "    public static final class %s {\n%s    }\n", order[i], body[order[i]]
          print "}" }' "$2" > "$dir/R.java"
}

unpack() { # $1 folder of AARs, $2 class output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local stamp=$target/aar/.$(basename "$aar").$(basename "$2")
    [ "$stamp" -nt "$aar" ] && [ "$stamp" -nt "$0" ] && continue
    local tmp; tmp=$(mktemp -d)
    unzip -q -o "$aar" classes.jar AndroidManifest.xml R.txt -d "$tmp" 2>/dev/null || true
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -x 'META-INF/*' -d "$2"
    if [ -s "$tmp/R.txt" ]; then
      r_from_txt "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)" "$tmp/R.txt"
    fi
    rm -rf "$tmp"
    touch "$stamp"
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

# The app that the tests and the example run: the example host's manifest with the SDK's entries
# added (what stands between its <uses-sdk> and <application>, and what its <application> holds), ${applicationId} set to the host's
# package; the host's settings overlay the SDK's resources.
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/example/AndroidManifest.xml" | head -1)
awk -v lib="$base/src/main/AndroidManifest.xml" '
  BEGIN { while ((getline line < lib) > 0) {
            if (line ~ /<application/) { state = 2; continue }
            if (line ~ /<\/application>/) { state = 3; continue }
            if (state == 1) top = top line "\n"
            else if (state == 2) app = app line "\n"
            if (line ~ /<uses-sdk/) state = 1 } }
  /<application/ { printf "%s", top }
  /<\/application>/ { printf "%s", app }
  { print }' "$base/example/AndroidManifest.xml" | sed "s/\${applicationId}/$pkg/g" > "$target/AndroidManifest.xml"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$target/AndroidManifest.xml" -S "$base/example/res" -S "$base/src/main/res" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.brirator.ui:com.brirator.share:com.brirator.widget:com.alipay.sdk \
  -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$target/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
PROPS
