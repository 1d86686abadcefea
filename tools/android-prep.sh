#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would do: unpacks the AARs that Maven copied to
# $D/aars, merges their classes into one jar (android.support references moved to androidx, since
# there is no Jetifier) and unpacks that into $2 (target/classes), relocates the Kotlin Android Extensions compiler plugin for the plain
# compiler, and runs Debian's aapt over the app's res/ and the AARs' res/ to make R and the
# resource APK that Robolectric reads.
set -euo pipefail
D=$1
CLASSES=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$D/tools
mkdir -p "$(dirname "$D")/tmp"   # java.io.tmpdir of the tests (Robolectric unpacks fonts and ICU data there)
JARJAR="$T/jarjar-1.7.2.jar:$T/asm-7.0.jar:$T/asm-commons-7.0.jar:$T/asm-tree-7.0.jar:$T/asm-analysis-7.0.jar"
jarjar() { java -cp "$JARJAR" org.pantsbuild.jarjar.Main process "$1" "$2" "$3"; }

if [ ! -f "$D/aar-classes.jar" ] || [ "$0" -nt "$D/aar-classes.jar" ]; then
  rm -rf "$D/aar" "$D/merged" && mkdir -p "$D/aar" "$D/merged"
  for a in "$D"/aars/*.aar; do
    n=$(basename "$a" .aar)
    unzip -q -o "$a" -d "$D/aar/$n"
    [ -f "$D/aar/$n/classes.jar" ] && unzip -q -o "$D/aar/$n/classes.jar" -d "$D/merged" -x 'META-INF/*' 2>/dev/null
    for j in "$D/aar/$n"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$D/merged" -x 'META-INF/*' 2>/dev/null; done
  done
  (cd "$D/merged" && jar cf "$D/aar-raw.jar" .)
  cat > "$D/support.rules" <<'EOF'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
rule android.support.v7.widget.LinearLayoutManager** androidx.recyclerview.widget.LinearLayoutManager@1
rule android.support.v7.widget.GridLayoutManager** androidx.recyclerview.widget.GridLayoutManager@1
rule android.support.v7.widget.StaggeredGridLayoutManager** androidx.recyclerview.widget.StaggeredGridLayoutManager@1
rule android.support.v4.content.ContextCompat** androidx.core.content.ContextCompat@1
rule android.support.media.ExifInterface** androidx.exifinterface.media.ExifInterface@1
EOF
  jarjar "$D/support.rules" "$D/aar-raw.jar" "$D/aar-classes.jar"
  rm -rf "$D/merged" "$D/aar-raw.jar"
  mkdir -p "$CLASSES" && (cd "$CLASSES" && unzip -q -o "$D/aar-classes.jar" -x 'META-INF/*')

  # Resource fixes that Debian's aapt (v1) needs in the AARs' res.
  for r in "$D"/aar/*/res; do
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
    find "$r" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's{(<declare-styleable.*?</declare-styleable>)}{ my $b=$1; $b=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $b=~s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $b }gse' {} +
    find "$r" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  done
fi

if [ ! -f "$T/kotlin-android-extensions-relocated.jar" ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$D/kae.rules"
  jarjar "$D/kae.rules" "$T/kotlin-android-extensions-1.7.22.jar" "$T/kotlin-android-extensions-relocated.jar"
fi

# aapt: app res first, then material, appcompat and the other AARs that carry res.
RES=(-S "$ROOT/src/main/res")
PKGS=()
for n in material-1.4.0 appcompat-1.3.1 $(ls "$D/aar" | grep -v -e '^material-1.4.0$' -e '^appcompat-1.3.1$'); do
  if [ -d "$D/aar/$n/res" ] && [ -n "$(ls -A "$D/aar/$n/res")" ]; then RES+=(-S "$D/aar/$n/res"); fi
  if [ -s "$D/aar/$n/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$D/aar/$n/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$D/r" && mkdir -p "$D/r"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A "$ROOT/src/main/assets" \
  -J "$D/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$D/resources.ap_"
