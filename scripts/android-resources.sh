#!/usr/bin/env bash
# Fetches the library closure listed in android-deps.txt (through a throw-away POM that resolves nothing
# transitively), unpacks the jars and the AARs' classes onto the class path and the AARs' resources for aapt,
# then packages the app's and every library's resources with aapt into target/resources.ap_ for Robolectric and
# writes the libraries' R classes. The app's own R.java is the given one, so aapt's copy of it is dropped.
set -euo pipefail
target=$1
offline=$([ "${2:-false}" = true ] && echo -o || true)
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
list=$base/scripts/android-deps.txt
fetched=$target/deps
work=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$work" "$target/classes" "$target/test-classes" "$gen"
if [ ! -f "$fetched/.done" ] || [ "$list" -nt "$fetched/.done" ]; then
  rm -rf "$fetched"; mkdir -p "$fetched"
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>deps</artifactId>'
    echo '<version>1</version><dependencies>'
    grep -v '^#' "$list" | while IFS=: read -r g a v t scope; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done
    echo '</dependencies></project>'; } > "$fetched/pom.xml"
  mvn -B -q $offline -f "$fetched/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies \
    -DoutputDirectory="$fetched/lib"
  touch "$fetched/.done"
fi
grep -v '^#' "$list" | while IFS=: read -r g a v t scope; do
  file=$fetched/lib/$a-$v.${t:-jar}
  dir=$work/$a-$v
  classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  if [ "${t:-jar}" = jar ]; then
    unzip -q -o "$file" -d "$classes" || [ $? -eq 11 ]
    touch "$dir/.done"; continue
  fi
  unzip -q -o "$file" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes" || [ $? -eq 11 ]; fi
  # aapt 10 reads neither the short id form, nor the API 31 attribute android:lStar, nor a framework
  # attribute given a format again.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -print0 |
      xargs -0 -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d;
        s#<attr format="[^"]*" name="android:#<attr name="android:#g'
  fi
  touch "$dir/.done"
done
stamp=$target/resources.stamp
newest=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ] && [ -f "$target/resources.ap_" ]; then exit 0; fi
args=(); packages=()
for dir in "$work"/*/; do
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
rm -f "$gen/com/dalvalio/sakura/R.java"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dalvalio.sakura
PROPS
touch "$stamp"
