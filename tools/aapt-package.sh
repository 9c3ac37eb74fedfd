#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and runs one
# aapt (v1) package over the app's and the libraries' resources: R classes for the app and every
# library package, and the resource APK that Robolectric loads.
# Usage: aapt-package.sh BASEDIR TARGET FRAMEWORK_APK
set -euo pipefail
base=$1; target=$2; framework=$3

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # zip dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$target/aar" "$target/merged-assets" "$target/merged-manifest" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/merged-assets" "$target/merged-manifest" "$target/generated-sources/r" \
         "$target/classes" "$target/test-classes"

res_dirs=(); packages=(); manifests=()
for scope in main test; do
  classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    mkdir -p "$dir"
    unpack "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unpack "$jar" "$classes"
    done
    rm -rf "$classes/META-INF"
    [ "$scope" = main ] || continue
    case "$name" in com.android.support.*) continue ;; esac   # classes only: their res would clash
    manifests+=("$dir/AndroidManifest.xml")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 does not take aapt2's <id name=".."/>, a framework attr re-declared with a format,
      # or a forward @id/ reference before its @+id/.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_dirs+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"

# The app's manifest plus the libraries' permissions and <application> children.
perl - "$base/src/main/AndroidManifest.xml" "$target/merged-manifest/AndroidManifest.xml" "${manifests[@]}" <<'PERL'
my ($app, $out, @libs) = @ARGV;
local $/; open my $f, '<', $app or die; my $m = <$f>; close $f;
my (%perm, $perms, $children) = ();
$perm{$1} = 1 while $m =~ /<uses-permission[^>]*android:name="([^"]+)"/g;
for my $lib (@libs) {
  open my $l, '<', $lib or next; my $x = <$l>; close $l;
  my ($pkg) = $x =~ /package="([^"]+)"/;
  $x =~ s/<!--.*?-->//gs;
  $x =~ s/\$\{applicationId\}/com.example.pooshak/g;
  $x =~ s/\s+tools:\w+="[^"]*"//g;
  while ($x =~ /(<uses-permission\b[^>]*?(?:\/>|>.*?<\/uses-permission>))/gs) {
    my $p = $1; my ($n) = $p =~ /android:name="([^"]+)"/;
    next if $perm{$n}++; $perms .= "    $p\n";
  }
  if ($x =~ /<application\b[^>]*?>(.*?)<\/application>/s) {
    my $c = $1; $c =~ s/android:name="\./android:name="$pkg./g; $children .= $c;
  }
}
$m =~ s/<!--.*?-->//gs;
$m =~ s/(<application\b)/$perms    $1/ if $perms;
$m =~ s/(<\/application>)/$children$1/ if $children;
open my $o, '>', $out or die; print $o $m; close $o;
PERL

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$target/merged-manifest/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  -A "$target/merged-assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  --output-text-symbols "$target" \
  -F "$target/resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/merged-manifest/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.example.pooshak
EOF
