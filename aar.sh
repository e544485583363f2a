# Unpacks the AARs copied into target/aar (and aar-test) onto the class path, then makes R and
# target/resources.ap_ with Debian's aapt.
set -e
cd target
for set in aar:classes aar-test:test-classes; do
  from=${set%:*} to=${set#*:}
  mkdir -p $to
  for a in $from/*.aar; do
    x=$from/$(basename $a .aar)
    [ -d $x ] && continue  # unpacked by an earlier build
    mkdir -p $x.part && (cd $x.part && jar xf ../$(basename $a))
    for j in $x.part/classes.jar $x.part/libs/*.jar; do
      [ -f $j ] && (cd $to && jar xf ../$j)
    done
    mv $x.part $x
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $(printf -- '-S %s ' aar/*/res) \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ \
  --extra-packages androidx.appcompat:androidx.coordinatorlayout:androidx.core
