# Android steps of the Maven build (generate-sources): the source tree without the excluded files,
# the AARs' classes and resources, R classes and target/resources.ap_ from Debian's aapt, and the
# view binding classes made from the layouts. $1: the excluded paths or globs (pom.xml app.excluded).
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
rm -rf $T/src; mkdir -p $T/src
for root in src/main/java stubs/sdk; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \)) | while read -r f; do
    f=${f#./}; skip=
    set -f; for pat in $1; do [[ "$root/$f" == $pat ]] && { skip=1; break; }; done; set +f
    [ -n "$skip" ] && continue
    mkdir -p "$T/src/$(dirname "$f")"; ln -s "$PWD/$root/$f" "$T/src/$f"
  done
done
extra="com.melvitix.tools:com.bytedance.sdk.openadsdk"; S=""
for a in $T/aar/*.aar; do n=$(basename $a .aar); d=$T/aar-x/$n
  if [ ! -d $d ]; then mkdir -p $d; unzip -q -o $a -d $d
    [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
    [ -f $d/classes.jar ] && { unzip -q -o $d/classes.jar 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i -E "s#<id name=\"([^\"]*)\"( */>|></id>)#<item type=\"id\" name=\"\1\"/>#g; /<macro /d" {} +
  fi
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages $extra \
  -F $T/resources.ap_ > $T/aapt.log 2>&1 || { grep -v "^warning" $T/aapt.log | head -40; exit 1; }
python3 scripts/bindings.py src/main/res/layout $T/generated-sources/r/com/jalvator/comic/R.java $T/generated-sources/binding
