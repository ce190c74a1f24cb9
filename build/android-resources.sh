#!/usr/bin/env bash
# Build step of the project (run by Maven in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied into target/aar, makes bcb.db from src/main/sql/bcb.sql, makes R
# and the resource package with Debian's aapt from src/main/res, the AARs' resources and the
# assets, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(pwd)
t="$base/target"
aar="$t/aar"
ex="$t/aar-unpacked"
mkdir -p "$ex" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
resdirs=()
packages=()
for f in "$aar"/*.aar; do
	n=$(basename "$f" .aar)
	d="$ex/$n"
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		unzip -q -o "$f" -d "$d"
		if [ -d "$d/res" ]; then
			# aapt 1 does not know <id name="x"/>
			{ grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
		fi
	fi
	if [ -f "$d/classes.jar" ]; then
		(cd "$t/classes" && unzip -q -o "$d/classes.jar")
	fi
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		resdirs+=(-S "$d/res")
	fi
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	if [ -n "$p" ] && [ "$p" != "androidx.cardview" ]; then
		packages+=("$p")
	fi
done
# classes of the AARs that only the tests use (androidx.test)
mkdir -p "$t/test-aar-classes"
for f in "$t"/aar-test/*.aar; do
	[ -e "$f" ] || continue
	[ -e "$aar/$(basename "$f")" ] && continue
	d="$ex/test-$(basename "$f" .aar)"
	[ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" -d "$d"; }
	[ -f "$d/classes.jar" ] && (cd "$t/test-aar-classes" && unzip -q -o "$d/classes.jar")
done
# the reference database is made from its SQL and packed as an asset
mkdir -p "$t/assets"
rm -f "$t/assets/bcb.db"
sqlite3 "$t/assets/bcb.db" < src/main/sql/bcb.sql
extra=$(IFS=:; echo "fr.pelneno.bcbdexther:${packages[*]}")
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A "$t/assets" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$t/generated-sources/r" -F "$t/resources.ap_" \
	--extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=fr.pelneno.free.version.bcbdexther
PROPS
